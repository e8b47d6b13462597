/*
 * Holds two independent flags, enabled and visible, both false until set. The accessors only read
 * and write them.
 */
package com.drateno.core;

public final class ToggleState
{
    private boolean enabled;
    private boolean visible;
    
    public final void setEnabled(boolean value)
    {
        enabled=value;
    }
    public final boolean getEnabled()
    {
        return enabled;
    }
    public final void setVisible(boolean value)
    {
        visible=value;
    }
    public final boolean getVisible()
    {
        return visible;
    }
}
