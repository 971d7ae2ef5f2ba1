/*
 * Empty class with no members, so an instance carries information only through its type.
 */
package com.talvaZa.biorhythms.pojo;

import androidx.annotation.Keep;

@Keep
public class BottomLineEvent {
}
