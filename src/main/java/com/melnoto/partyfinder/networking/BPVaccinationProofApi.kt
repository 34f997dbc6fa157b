/*
 * Binds the shared API base to "/vaccination-proofs" and adds no calls of its own.
 */
package com.melnoto.partyfinder.networking

class BPVaccinationProofApi : BPBaseApi("/vaccination-proofs")
