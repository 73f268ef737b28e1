package app.cache

class MockSessionManager(
    val selectionStore: SelectionStore,
    val ruleStore: RuleStore,
    val sessionController: SessionController,
    val mockStore: MockStore,
    val proxyConfig: ProxyConfig,
    private val mockRepository: MockRepository,
) {
    val isReady: Boolean
        get() = selectionStore.stateFlow().value?.status() == SelectionStatus.READY ||
            selectionStore.sessionFlow().value?.let { it.pendingCount() == 0L } == true

    fun select(name: String) {
        val current = selectionStore.stateFlow().value
        // Selecting a name that is already ready does nothing.
        if (current?.name() == name && current.status() == SelectionStatus.READY) return
        // Reset happens on a change of selection: none yet, or another name. Selecting again the
        // name that is still loading does not reset.
        if (current == null || current.name() != name) {
            sessionController.reset()
        }
        selectionStore.setSelection(name)
        mockStore.selectGroup(name)
        mockRepository.localUsersFlow().value.firstOrNull { it.name() == name }
            ?.flowNames()
            .orEmpty()
            .forEach(ruleStore::clearRule)
    }
}
