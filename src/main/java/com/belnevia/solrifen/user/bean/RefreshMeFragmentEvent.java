/*
 * Holds no fields or methods, so an instance signals nothing beyond its type.
 */
package com.belnevia.solrifen.user.bean;

public class RefreshMeFragmentEvent {
}
