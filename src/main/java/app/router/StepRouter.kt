package app.router

/**
 * Routing of a flow's steps. What it decides (a list selection retitling the next step) runs
 * inside StepFlowController.renderStep, which only requires that a router is given.
 */
class StepRouter
