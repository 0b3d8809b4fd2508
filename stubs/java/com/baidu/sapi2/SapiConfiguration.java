// Stand-in for the Baidu account SDK's SapiConfiguration (com.baidu.sapi2): the stand-in talks
// to no pass server, so of the builder's settings only the context is kept.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

public class SapiConfiguration {
    public final Context context;

    private SapiConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            return this;
        }

        public Builder sofireSdkConfig(String appKey, String secretKey, int hostId) {
            return this;
        }

        public Builder customActionBar(boolean custom) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            return this;
        }

        public Builder silentShareOnUpgrade(boolean silentShare) {
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(mContext);
        }
    }
}
