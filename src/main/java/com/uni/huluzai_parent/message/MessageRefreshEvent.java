package com.uni.huluzai_parent.message;

public class MessageRefreshEvent {
}
