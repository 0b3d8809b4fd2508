/*
 * Declares a class whose only member is a private field of its own type.
 */
package com.baidu.eduai.k12.login;

public class LoginFlowPageController {
    private LoginFlowPageController mLoginFlowPageController;
}
