// Stand-in for the TIM IM client library's TPClient (the library cannot be had): hands the client back as is.
package com.tim.client;

import com.tim.config.Config;

public class TPClient<T> {
    private final Config config;

    private TPClient(Config config) {
        this.config = config;
    }

    public static TPClient newInstance(Config config) {
        return new TPClient<Client>(config);
    }

    @SuppressWarnings("unchecked")
    public T getClient(Client target) {
        return (T) target;
    }
}
