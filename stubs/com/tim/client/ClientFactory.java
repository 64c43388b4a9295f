// Stand-in for the TIM IM client library's ClientFactory (the library cannot be had): opens a connection.
package com.tim.client;

import com.tim.config.Config;
import com.tim.exception.TimException;

public class ClientFactory {
    public static Client getClient(Config config) throws TimException {
        return new Client(config);
    }
}
