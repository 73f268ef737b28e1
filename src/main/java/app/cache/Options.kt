/*
 * Marker interface with no members, carried by RunFlow as its options.
 */
package app.cache

interface Options
