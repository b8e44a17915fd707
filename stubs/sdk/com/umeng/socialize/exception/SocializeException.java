// Stand-in for Umeng's old social SDK SocializeException: the error a sign-in listener hears.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
