// Stand-in for the Qing SDK's login error.
package com.qingsdk.gamesdk.model;

public class LoginErrorMsg {
}
