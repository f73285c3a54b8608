/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pellarix.logging;

class LogAccess$1 {}
