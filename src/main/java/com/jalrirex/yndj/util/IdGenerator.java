/*
 * Hands out cyclic 24-bit integer IDs from a lock-free counter and shortens display text to 35
 * characters.
 */
package com.jalrirex.yndj.util;

import com.ocean.util.ObjTool;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    // 使用 24 位的无符号整数范围（1 到 16777215）
    private static final AtomicInteger counter = new AtomicInteger(1); // 起始值设为 1

    // 生成下一个唯一的 24 位整数 ID
    public static int nextId() {
        int current;
        int next;
        while (true) {
            // This is a CAS loop: if another thread moves the counter between get and
            // compareAndSet, the attempt repeats, so two callers never receive the same current
            // value within one cycle. For example, a counter at 16777215 returns 16777215 and
            // resets to 1.
            current = counter.get();
            next = current + 1;
            // 限制在 24 位范围内
            if (next > 0xFFFFFF) {
                next = 1; // 循环使用，避免 ID 耗尽
            }
            if (counter.compareAndSet(current, next)) {
                break;
            }
        }
        return current;
    }

    public static String truncate(String text){
        if (ObjTool.isNotNull(text)) {
            // 如果文本超过 35 个字符，截取并添加省略号
            if (text.length() > 35) {
                // 截取前 35 个字符并追加省略号
                text = text.substring(0, 35) + "...";
            }
        } else {
            text = null;
        }
        return text;
    }
}
