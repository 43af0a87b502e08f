/*
 * Serializable holder for a notification category's display name, ARN string and checked flag,
 * each read and written through plain accessors with no validation.
 */
package com.belsadex.newscommon.entity.Settings;

import java.io.Serializable;

public class CLCNotificationCategories implements Serializable {

    private String category;
  private  String name;
  private String arn;
  /**
   * Starts false, so a new instance reads as unchecked until setIsChecked(true) is called.
   */
  private boolean isChecked;

    public void setName(String name) {
        this.name = name;
    }

    public void setArn(String arn) {
        this.arn = arn;
    }

    public String getName() {

        return name;
    }

    public String getArn() {
        return arn;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
