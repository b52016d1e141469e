package com.pridarex.common.save;

import com.pridarex.common.model.Resolution;

/**
 * The size and file format ("jpg" or "png") an image is saved with.
 */
public class SaveOption {
  public Resolution resolution;
  public String format;

  public SaveOption(Resolution resolution, String format) {
    this.resolution = resolution;
    this.format = format;
  }
}
