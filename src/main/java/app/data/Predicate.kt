package app.data

/** Marks a value test. */
interface Predicate
