// Stand-in for the Alibaba Baichuan trade SDK, which cannot be had here: only the members this app calls.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5,
    AlibcNativeFailModeNONE
}
