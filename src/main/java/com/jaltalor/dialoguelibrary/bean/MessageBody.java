/*
 * Common Parcelable base type for every message body; it declares no members.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {
}
