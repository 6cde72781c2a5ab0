// Stand-in for the short-video demo's "video deleted" EventBus event (not served by any registry).
package com.tencent.liteav.demo.event;

public class DelVideoEvent {
}
