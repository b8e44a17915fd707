// Stand-in for Umeng's old social SDK SocializeEntity: the share/sign-in record a result carries.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
