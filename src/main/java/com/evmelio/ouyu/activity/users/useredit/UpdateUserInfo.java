/*
 * Callback that hands over an edited user object along with a response message.
 */
package com.evmelio.ouyu.activity.users.useredit;

import com.hl.tf.protocol.UserBeanEdit;

public interface UpdateUserInfo {
    void updateInfo(UserBeanEdit userBean, String responseMsg);
}
