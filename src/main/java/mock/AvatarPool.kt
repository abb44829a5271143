/*
 * Built once, on first use.
 */
package mock

/**
 * The group's members, 90 of them, so that a red packet's ranking can draw 85 different ones.
 */
object AvatarPool {
    class Avatar(val nickname: String, val url: String)

    /**
     * Ten first characters times nine second ones; each URL carries the name's index, 0 to 89.
     */
    val avatars: List<Avatar> = "阿小大老晓佳子若思一".flatMap { a -> "明红军芳强丽杰静伟".map { b -> "$a$b" } }
        .mapIndexed { i, name -> Avatar(name, "https://cdn.example/tracking-app/avatar/$i.jpg") }
}
