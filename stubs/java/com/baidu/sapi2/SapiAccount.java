// Stand-in for the Baidu account SDK's session (com.baidu.sapi2.SapiAccount): the signed-in
// account that SapiWebView's login form makes.
package com.baidu.sapi2;

public class SapiAccount {
    public String bduss;
    public String uid;
    public String displayname;
}
