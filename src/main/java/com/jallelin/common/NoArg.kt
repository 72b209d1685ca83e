package com.jallelin.common

/**
 * Marks the classes that the kotlin-noarg compiler plugin gives a no-arg constructor, so that the
 * JSON converter can build them.
 */
@Target(AnnotationTarget.CLASS)
annotation class NoArg
