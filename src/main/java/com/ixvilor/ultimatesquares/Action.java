package com.ixvilor.ultimatesquares;

/**
 * Parameterless callback, used for the ad listeners in PlatformServices.
 */
public interface Action
{
      public void execute();
}
