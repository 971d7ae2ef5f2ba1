/*
 * Declares a WorkManager Worker subclass with no members of its own.
 */
package com.garribex.checksdk;

import androidx.work.Worker;

public class CheckWoker extends Worker {

}
