package com.ixvilor.ultimatesquares;

/**
 * Parameterless callback, run when a PlatformServices request is done.
 */
public interface Action
{
      public void execute();
}
