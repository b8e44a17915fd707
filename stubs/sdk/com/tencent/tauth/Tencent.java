// Stand-in for QQ Connect's Tencent (a field type only; no QQ sign-in here).
package com.tencent.tauth;

public class Tencent {
}
