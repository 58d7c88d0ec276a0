/*
 * An empty type that carries no fields or behaviour of its own.
 */
package com.melvetro.unisdk.data;

public class PayStartData {
}
