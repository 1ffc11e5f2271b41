// Stand-in for an SDK's receiver of request parameters, named as the merged code names it: it keeps
// the last parameters it was handed.
package params

class ParamsReceiver {
    @JvmField var params: Map<String, String?> = emptyMap()

    companion object {
        @JvmStatic
        fun receive(receiver: ParamsReceiver, params: HashMap<String, String?>) {
            receiver.params = HashMap(params)
        }
    }
}
