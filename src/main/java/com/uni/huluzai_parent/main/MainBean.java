package com.uni.huluzai_parent.main;

// 主页用到的bean
public class MainBean {

}
