// Stand-in for me.jessyan.autosize.internal.CancelAdapt (no registry serves it): the marker interface
// an activity implements to keep the screen-size adaptation away from it. Nothing adapts screens here.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
