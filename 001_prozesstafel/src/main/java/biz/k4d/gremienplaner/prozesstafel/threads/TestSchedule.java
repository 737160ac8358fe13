/*
 * A container singleton with no members and no schedules.
 */
package biz.k4d.gremienplaner.prozesstafel.threads;

import javax.ejb.Singleton;

@Singleton
public class TestSchedule {}
