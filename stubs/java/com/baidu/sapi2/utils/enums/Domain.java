// Stand-in for the Baidu account SDK's environment enum (com.baidu.sapi2.utils.enums.Domain).
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE
}
