/*
 * Holds a fixed TagFlowLayout reference and implements that layout's nested tag bind listener
 * interface.
 */
package com.yr.cdread.widget;

public final class TagFlowLayoutHolder implements TagFlowLayout.OnTagSelectListener.OnTagBindListener {
  private final TagFlowLayout tagFlowLayout;

  public TagFlowLayoutHolder(TagFlowLayout tagFlowLayout) {
    this.tagFlowLayout = tagFlowLayout;
  }
}
