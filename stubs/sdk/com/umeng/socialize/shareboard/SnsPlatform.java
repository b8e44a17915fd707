// Stand-in for Umeng Share's SnsPlatform: the share board entry handed to ShareBoardlistener.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
