/*
 * Turns a validated id into a local Windows named pipe path of the form \\.\pipe\<id>.
 */
package am.easysale.hub.core

const val DEFAULT_HUB_NAMED_PIPE_ID = "easysale-hub-v1"

private val WindowsNamedPipeIdPattern = Regex("[A-Za-z0-9._-]{1,128}")

fun windowsNamedPipePath(pipeId: String): String {
    // Ids must be 1 to 128 letters, digits, dots, underscores or hyphens, so no backslash can
    // enter the path.
    require(WindowsNamedPipeIdPattern.matches(pipeId)) {
        "Invalid Windows Hub named pipe id"
    }
    return "\\\\.\\pipe\\$pipeId"
}
