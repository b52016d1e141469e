package com.pridarex.common.model;

/**
 * One save size offered in the save dialog. size is the width, the value the save prefs store.
 */
public class Resolution {
  public String name;
  public int width;
  public int height;
  public int size;

  public Resolution(String name, int width, int height) {
    this.name = name;
    this.width = width;
    this.height = height;
    this.size = width;
  }
}
