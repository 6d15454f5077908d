/*
 * Declares an empty subclass of LollopBean that adds no members.
 */
package com.alsaro.framework.lollop;

public class NewsTypeTestBean extends LollopBean {
}
