// Stand-in for the Alibaba Baichuan trade SDK, which cannot be had here: only the members this app calls.
// The app only passes this type around.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
