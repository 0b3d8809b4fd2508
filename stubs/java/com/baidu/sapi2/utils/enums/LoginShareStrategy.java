// Stand-in for the Baidu account SDK's share strategy enum (com.baidu.sapi2.utils.enums).
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    CHOICE
}
