/*
 * Builds the header sent with each remote call and creates the remote service client; getHeadBean
 * adds the stored session id on top of the header built without login.
 */
package com.evmelio.ouyu.net.thrift;

import android.content.Context;

import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.IServices;
import com.evmelio.libraries.utils.DesCrypto;
import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.libraries.utils.FileUtils;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.utils.UserUtils;

import org.apache.thrift.TFClient;

public class ThriftUtils {
    /**
     * 得到HeadBean
     */
    public static HeadBean getHeadBeanNoNeedLogin(Context context, HeadBean headBean) {
        // Device, version, channel, language, app id, device id and token are filled only for a
        // new header; a passed-in header keeps its fields.
        if (headBean == null) {
            headBean = new HeadBean();
            headBean.setDevice(DeviceUtil.getPhoneBrand() + "|" + DeviceUtil.getPhoneModel() + "|" + DeviceUtil.getAndroidVersion());
            headBean.setPlatform((short) 1);
            headBean.setVersion(DeviceUtil.getVersionName(context));
            headBean.setChl(DeviceUtil.getMetaData(context, "UMENG_CHANNEL"));
            headBean.setLanguage("zh-cn");
            headBean.setAppid(Constans.APPID);
            headBean.setImei(DeviceUtil.getDeviceId(context));
            StringBuffer stringBuffer = FileUtils.readSDcard(context, Constans.TOKEN_SRC);
            // The token is set only when the stored file has content.
            if (stringBuffer.length() > 0) {
                headBean.setToken(stringBuffer.toString());
            }
        }
        // Runs on every call, so even a reused header gets a fresh timestamp and an MD5 signature
        // over that timestamp plus the salt constant.
        long time = System.currentTimeMillis();
        headBean.setInput(time + "");
        headBean.setDiv(DesCrypto.makeMd5Sum(time + Constans.HEADBEAN_SALT_CODE));
        return headBean;
    }

    public static HeadBean getHeadBean(Context context, HeadBean headBean) {
        headBean = getHeadBeanNoNeedLogin(context, headBean);
        headBean.setSessionId(UserUtils.getSessionId(context));
        return headBean;
    }
    /**
     * 获取thrift实例
     */
    public static TFClient<IServices.Iface> getTFInstance() {
        // Returns a new client on each call, using the compact Thrift protocol.
        return TFClient.newInstance(Constans.URL, IServices.Client.class, TFClient.tfType.Compact);
    }
}
