/*
 * Declares a callback for supplying a token and a visitor flag.
 */
package com.belnevia.widget.http;

public class Platform  
{
    private static Platform instance = null;

    public interface OnRetrivedPlatformListener{
    	public String retrivedToken();
    	public boolean isVistor();
    }
}
