/*
 * Builds the message from a DaemonErrorReport's fields. It then prepends to the captured trace a
 * frame with binaryFrameClassName as its class, the report's context as its method, and its file_
 * and line as its location.
 */
package be.prilalio.vpnhotspot.root.daemon

/**
 * An error that the daemon reported. The first frame of its stack trace stands for the daemon's
 * own source location; the frames under it are where this exception was made.
 */
class DaemonException(
    val report: DaemonErrorReport,
    val callId: Long?,
    private val binaryFrameClassName: String,
) : Exception(describe(report)) {
    init {
        // Runs after the superclass has captured the trace, so stackTrace here already holds the
        // frames of the constructing code.
        stackTrace = arrayOf(StackTraceElement(binaryFrameClassName, report.context, report.file_, report.line)) +
            stackTrace
    }

    /**
     * The same report and call id, with the current stack under the daemon's frame.
     */
    fun withCurrentTrace() = DaemonException(report, callId, binaryFrameClassName)

    private companion object {
        // For example, context "c", message "m", errno 5, kind "k" and one detail a=b give "c: m
        // (errno 5) [k]" with "  a=b" on the next line; an empty context or kind is left out.
        fun describe(report: DaemonErrorReport) = buildString {
            if (report.context.isNotEmpty()) append(report.context).append(": ")
            append(report.message)
            report.errno?.let { append(" (errno ").append(it).append(')') }
            if (report.kind.isNotEmpty()) append(" [").append(report.kind).append(']')
            for (detail in report.details) append("\n  ").append(detail.key).append('=').append(detail.value_)
        }
    }
}
