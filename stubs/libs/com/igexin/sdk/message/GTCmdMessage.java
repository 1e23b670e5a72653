// Stand-in for the Getui push SDK (not served by the registry): a command result; the app only logs it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
