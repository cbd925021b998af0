// Stand-in for the Umeng push SDK, which cannot be had here: the app only passes this type around.
package com.umeng.message.entity;

public class UMessage {
}
