/*
 * Callback that receives a boolean on/off value through onChanged.
 */
package com.ixvilor.ultimatesquares;

public interface ToggleListener
{   public void onChanged(boolean state);
}
