/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a share service that no registry
 * serves and that needs the platforms' apps): a share platform, known by its name.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract String getName();
}
