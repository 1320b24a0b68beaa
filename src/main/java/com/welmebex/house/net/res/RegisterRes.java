package com.welmebex.house.net.res;

/**
 * 接口返回的 data 没有 App 需要读取的内容。
 */
public class RegisterRes {
}
