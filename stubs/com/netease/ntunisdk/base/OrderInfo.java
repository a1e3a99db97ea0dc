// Stand-in for the channel host framework's OrderInfo (no channel here pays).
package com.netease.ntunisdk.base;

public class OrderInfo {
}
