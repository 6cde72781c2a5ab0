/*
 * Stand-in for the shop SDK's growing-analytics view crawler (not served by any registry):
 * marks a class that gathers view events.
 */
package com.youzan.mobile.growinganalytics.viewcrawler;

public interface Accumulator {
}
