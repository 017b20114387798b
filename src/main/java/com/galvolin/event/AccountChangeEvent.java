/*
 * Carries no data; notifyAccountChange sends it, and its type alone is the message.
 */
package com.galvolin.event;

public class AccountChangeEvent {
}
