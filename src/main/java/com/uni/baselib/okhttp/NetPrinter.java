/*
 * Hands out one lazily created printer whose setPrinterStart returns the current time in
 * milliseconds; NetClient uses this as each request's start time. setPrinterEnd and doPrint do
 * nothing. Most NetPrinterConfig setters only return the config so that calls can be chained.
 * setStackTrace walks the current thread's stack and writes frames into a config's stacks text.
 */
package com.uni.baselib.okhttp;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetPrinter
{
    private static NetPrinter instance;
    private HashMap<Long, NetPrinterConfig> configMap;

    private NetPrinter() { if (configMap == null) { configMap = new HashMap(); } }

    public static NetPrinter getInstance() {
        if (instance == null) {
            instance = new NetPrinter();
        }

        return instance;
    }

    private void doPrint(NetPrinterConfig startConfig, NetPrinterConfig endConfig)
    {
    }

    public long setPrinterStart(NetPrinterConfig startStacks, int stackOffset)
    {
        return System.currentTimeMillis();
    }

    public void setPrinterEnd(long index, NetPrinterConfig endConfig, int stackOffset)
    {
    }

    /**
     * Finds the first frame outside NetClient that directly follows a NetClient frame, then
     * appends that frame plus stackOffset more as "at ..." lines. With offset 2 and that frame at
     * index 7, frames 7, 8 and 9 are added. Frames with a null or empty file name are skipped and
     * not counted.
     */
    private void setStackTrace(NetPrinterConfig startStacks)
    {
        String lastFileName = "";

        NetPrinterConfig.setStacks(startStacks, "");

        int start = -1; // stackTrace 切点，之后作为当前打印到的栈位置
        int end = -1; // 打印到的最后一层栈

        List frames = Arrays.asList(Thread.currentThread().getStackTrace());

        // The loop runs while start has not passed end; both stay -1 until the cut point is found.
        for (Iterator iterator = frames.iterator(); iterator.hasNext() && start <= end; ) {
            StackTraceElement stackTraceElement = (StackTraceElement)iterator.next();

            if (stackTraceElement == null) continue;

            String nextFileName = stackTraceElement.getFileName();

            if (TextUtils.isEmpty(nextFileName)) continue;

            if (lastFileName.contains("NetClient") && !nextFileName.contains("NetClient")) {
                start = frames.indexOf(stackTraceElement);

                end = startStacks.stackOffset + start;
            }

            if (start != -1) {
                NetPrinterConfig.setStacks(startStacks, NetPrinterConfig.getStacks(startStacks) + "at " + stackTraceElement.toString() + "\n");
                start++;
            }

            lastFileName = stackTraceElement.getFileName();
        }
    }

    public static class NetPrinterConfig
    {
        private String stacks;

        /**
         * Number of frames, after the first caller frame, that setStackTrace adds.
         */
        public int stackOffset;

        public NetPrinterConfig setEndTime(long endTime) { return this; }

        public static String getStacks(NetPrinterConfig config) { return config.stacks; }

        public static String setStacks(NetPrinterConfig config, String newStack) { config.stacks = newStack; return newStack; }

        public NetPrinterConfig setMethod(String method) { return this; }

        public Map<String, List<String>> headers;
        public NetPrinterConfig setHeaders(Map<String, List<String>> headers) { this.headers = headers; return this; }

        public NetPrinterConfig setUrl(String url) { return this; }

        public NetPrinterConfig setIndex(long index) { return this; }

        public NetPrinterConfig setHttpCode(String httpCode) { return this; }

        public NetPrinterConfig setErrMsg(String errMsg) { return this; }

        public NetPrinterConfig setParam(String param) { return this; }

        public NetPrinterConfig setResponse(String response) { return this; }

        public NetPrinterConfig setCustomMsg(String customMsg) { return this; }
    }
}
